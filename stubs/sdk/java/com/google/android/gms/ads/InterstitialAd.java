// Stand-in for AdMob's InterstitialAd (com.google.android.gms.ads): a placeholder ad; showing it opens and closes it without a window.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener = new AdListener();
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null)
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        // No ad appears: opened and closed fire together at once, whereas AdMob fires closed only
        // after the user dismisses the full-screen ad.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
