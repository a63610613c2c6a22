// Stand-in for AdMob's RewardedAd (com.google.android.gms.ads.rewarded): a placeholder ad watched to its end without a window.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest, final RewardedAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The activity is ignored and nothing is shown: the reward and the close follow at once,
     * without waiting for the user to watch.
     */
    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded)
            return;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onUserEarnedReward(new RewardItem() {
                });
                callback.onRewardedAdClosed();
            }
        });
    }
}
