package com.ixbeza.nikipoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.function.BooleanSupplier;

import ir.mservices.market.BillingService;
import stubserver.ShopServer;

/**
 * The host's part, shared by the tests and the start command (AppRunner): the replacement server behind
 * the API setting, Myket's billing stand-in registered for its intent, and a media player that plays
 * every source for two seconds, as a device would play the short clips the app is given.
 */
public final class TestHost {
    private static ShopServer server;

    /** Starts the replacement server once for the whole run and points the API setting at it. */
    public static synchronized ShopServer server() {
        if (server == null) {
            server = ShopServer.start(0, new File("stubs/server/seed"));
            System.setProperty("nikipoo.api.url", "http://127.0.0.1:" + server.port() + "/api/");
        }
        return server;
    }

    /** Does the host's part before the app is started, with the unpaid billing stand-in. */
    public static void setUp() {
        setUp(Robolectric.setupService(BillingService.class));
    }

    /** Does the host's part before the app is started, with the given billing service. */
    public static void setUp(BillingService billing) {
        server();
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

    /** Runs the main looper (20 ms steps of real time) until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
