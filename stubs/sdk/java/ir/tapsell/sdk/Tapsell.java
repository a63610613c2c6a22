// Stand-in for the Tapsell SDK entry point (ir.tapsell.sdk): placeholder full-screen ads, shown by running the callbacks without a window.
package ir.tapsell.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Tapsell {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /** Ids of requested ads not shown yet; each ad is shown once. */
    private static final Set<String> readyAds = new HashSet<>();

    public static void initialize(Application application, String appKey) {
        // The placeholder ads need no setup.
    }

    public static void requestAd(Context context, String zoneId, TapsellAdRequestOptions options,
                                 final TapsellAdRequestListener listener) {
        final String adId = UUID.randomUUID().toString();
        readyAds.add(adId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdAvailable(adId);
            }
        });
    }

    public static void showAd(Activity activity, String zoneId, final String adId, TapsellShowOptions showOptions,
                              final TapsellAdShowListener listener) {
        final boolean ready = readyAds.remove(adId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onError("No ad is ready for id " + adId);
                    return;
                }
                listener.onOpened();
                listener.onRewarded(true);
                listener.onClosed();
            }
        });
    }
}
