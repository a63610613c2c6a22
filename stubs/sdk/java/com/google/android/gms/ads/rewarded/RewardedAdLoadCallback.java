// Stand-in for AdMob's RewardedAdLoadCallback (com.google.android.gms.ads.rewarded).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(LoadAdError adError) {
    }
}
