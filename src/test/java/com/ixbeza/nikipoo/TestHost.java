package com.ixbeza.nikipoo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.api.RetrofitClientInstance;
import com.ixbeza.nikipoo.modelnew.CodeResponse;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.activities.MainActivity;
import com.ixbeza.nikipoo.ui.custom.Splash;
import com.ixbeza.nikipoo.ui.dialogs.AnonymousLoginDialog;
import com.ixbeza.nikipoo.ui.fragments.FragmentHome;
import com.ixbeza.nikipoo.ui.fragments.FragmentPromotions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import ir.mservices.market.BillingService;
import okhttp3.OkHttpClient;
import stubserver.ShopServer;

/**
 * The host's part, shared by the tests and the start command (AppRunner): the replacement server behind
 * the API setting, Myket's billing stand-in registered for its intent, and a media player that plays
 * every source for two seconds, as a device would play the short clips the app is given.
 */
public final class TestHost {
    private static ShopServer server;
    private static ActivityController<? extends MainActivity> started;
    private static int seq;

    /** Starts the replacement server once for the whole run and points the API setting at it. */
    public static synchronized ShopServer server() {
        if (server == null) {
            retrofitOnMainThread();
            server = ShopServer.start(0, new File("stubs/server/seed"));
            System.setProperty("nikipoo.api.url", "http://127.0.0.1:" + server.port() + "/api/");
        }
        return server;
    }

    /**
     * Retrofit hands its answers to the main thread, as on a device, only where java.vm.name is "Dalvik";
     * it looks once, when its Platform class loads. OkHttp, which looks too, keeps its plain JVM platform.
     */
    private static void retrofitOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Does the host's part before the app is started, with the unpaid billing stand-in. */
    public static void setUp() {
        setUp(Robolectric.setupService(BillingService.class));
    }

    /** Does the host's part before the app is started, with the given billing service. */
    public static void setUp(BillingService billing) {
        server();
        endCalls();
        started = null;
        try {
            newProcess(); // each test is a new process
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("ir.mservices.market.InAppBillingService.BIND").setPackage("ir.mservices.market");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "ir.mservices.market";
        info.serviceInfo.name = billing.getClass().getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), billing.onBind(intent));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The system creates the manifest's content providers (Picasso's gives it its context) at process start; Robolectric does not.
        try {
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's running calls end and their answers run (those a test before left running, before a test starts). */
    public static void endCalls() {
        OkHttpClient client = (OkHttpClient) RetrofitClientInstance.getRetrofitInstance().callFactory();
        do {
            waitFor(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0);
    }

    /** Whether a view in the activity's window (a snackbar's text among them) shows this text. */
    public static boolean shows(Activity a, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return shows(a.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The process-wide singletons (the app's splash, Material's snackbar queue, FileProvider's roots) start afresh, as in a new process. */
    private static void newProcess() throws ReflectiveOperationException {
        for (Field f : new Field[]{Splash.class.getDeclaredField("splash"),
                Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        roots.set(null, new HashMap<>());
    }

    /** Starts the app from its manifest's launcher entry, as the system does on a new process. */
    public static MainActivity launch() throws Exception {
        // the process before ends first, with none of its calls still running
        if (started != null && !started.get().isDestroyed())
            started.pause().stop().destroy();
        endCalls();
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        started = Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(MainActivity.class), main).setup();
        return started.get();
    }

    /** Taps the guest choice in the first-run login dialog and waits until the dialog has closed. */
    public static void tapGuest() {
        AnonymousLoginDialog dialog = (AnonymousLoginDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvAnonymous).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    /** Waits for the account and categories, lets the splash video play to its end, then waits for the promotions grid. */
    public static void passSplash(MainActivity activity) {
        waitFor(() -> Splash.getInstance().shouldFinish());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> activity.findViewById(R.id.rcvItems) != null
                && ((RecyclerView) activity.findViewById(R.id.rcvItems)).getAdapter() != null);
    }

    /** Taps "go to app" on the promotions screen and waits for Home. */
    public static FragmentHome goToApp(MainActivity activity) {
        activity.findViewById(R.id.ivGoToApp).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(FragmentPromotions.class.getSimpleName()) == null);
        return (FragmentHome) activity.getSupportFragmentManager().findFragmentByTag(FragmentHome.class.getName());
    }

    /**
     * Starts the app and brings it to Home: as a new guest on a first run (Robolectric has no ANDROID_ID, so each
     * guest gets a username of its own), else with the saved token.
     */
    public static MainActivity startAtHome() throws Exception {
        MainActivity activity = launch();
        if (ShadowDialog.getLatestDialog() instanceof AnonymousLoginDialog && ShadowDialog.getLatestDialog().isShowing())
            tapGuest();
        passSplash(activity);
        goToApp(activity);
        return activity;
    }

    /** Idles the main looper, where the app's server answers arrive, until done holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** One APIMethods request's answer. */
    public static final class Answer implements ToView {
        public int status = -1;
        public Object[] data;

        @Override
        public void updateView(int requestCode, int status, Object... data) {
            this.status = status;
            this.data = data;
        }
    }

    /** Runs one APIMethods request and waits for its answer. */
    public static Answer call(Consumer<APIMethods> request) {
        Answer a = new Answer();
        request.accept(new APIMethods(a));
        waitFor(() -> a.status >= 0);
        return a;
    }

    /** The server's copy of the customer, fetched through the app's API. */
    @SuppressWarnings("unchecked")
    public static Customer serverCustomer(String token, String username) {
        Answer a = call(api -> api.getCustomerByPhoneNo(0, token, username));
        assertEquals(APIMethods.SUCCESS, a.status);
        List<Customer> list = (List<Customer>) a.data[0];
        assertEquals(1, list.size());
        return list.get(0);
    }

    /** A fresh guest from a real anonymous login, saved as AnonymousLoginDialog saves it; returns its username. */
    public static String guest() {
        Application app = RuntimeEnvironment.getApplication();
        String username = "guest" + System.nanoTime();
        Answer a = call(api -> api.anonymousLogin(username, Integer.parseInt(app.getString(R.string.champion_id)), 1));
        SharedPref.setAccessToken(app, ((CodeResponse) a.data[0]).getResponse().getAccessToken());
        Customer customer = new Customer();
        customer.setUsername(username);
        Customer.saveCustomer(app, customer);
        SharedPref.setFirstLaunchV4(app, false); // done by the launch that offered the login
        return username;
    }

    /** A mobile number no customer has yet. */
    public static String phone() {
        return String.format("0935%07d", (System.currentTimeMillis() * 10 + seq++) % 10_000_000);
    }
}
