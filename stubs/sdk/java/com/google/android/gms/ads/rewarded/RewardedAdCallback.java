// Stand-in for AdMob's RewardedAdCallback (com.google.android.gms.ads.rewarded).
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public abstract void onUserEarnedReward(RewardItem rewardItem);

    public void onRewardedAdClosed() {
    }
}
