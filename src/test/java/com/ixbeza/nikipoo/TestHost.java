package com.ixbeza.nikipoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;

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
        // a device creates the manifest's providers at process start; Picasso.get() needs its own
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Takes the server down: requests fail to connect until restartServer(). */
    public static void stopServer() {
        server().stop();
    }

    /** Brings the server back on the same port with its state. */
    public static void restartServer() {
        server().restart();
    }

    /** Idles the main looper until the condition holds (server answers come on OkHttp threads); fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
