/*
 * Wraps Google Mobile Ads for a single rewarded ad, a single interstitial and banner loads.
 * requestAds must run before showRewarded or showInterstitial, since both read ad objects that it
 * creates. When a rewarded ad or an interstitial closes, a replacement is loaded so that the next
 * show can find a loaded ad, and the listener is told about the close or the earned reward. Each
 * show method returns false when nothing is loaded, which lets the caller fall back to another
 * network.
 */
package com.ixbeza.nikipoo.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ixbeza.nikipoo.R;

public class AdmobHelper {
    private InterstitialAd interStitialAd;
    private RewardedAd rewardedAd;
    private AdmobListener listener;
    /**
     * Shared between the two callbacks of one rewarded show: it is set when the reward is earned,
     * then read and reset when the ad closes.
     */
    boolean rewardGranted = false;

    public AdmobHelper(AdmobListener listener) {
        this.listener = listener;
    }

    /**
     * The completion callback is empty, so callers go on without waiting for initialization to
     * finish.
     */
    public static void initService(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }


    public void requestAds(Context context) {
        loadRewarded(context);
        loadInterstitial(context);
    }

    private void loadRewarded(final Context context) {
        // Replaces the field, so showRewarded checks isLoaded on the newest ad rather than the one
        // just shown.
        rewardedAd = new RewardedAd(context, context.getString(R.string.admob_reward));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // The failure is only logged; there is no retry, so showRewarded returns false
                // until loadRewarded runs again after a later close.
                Log.i("ad_failure", "Admob reward failed: " + adError.getMessage());
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    private void loadInterstitial(final Context context) {
        interStitialAd = new InterstitialAd(context);
        interStitialAd.setAdUnitId(context.getString(R.string.admob_interstitial));
        loadNewInterstitial();
    }

    private void loadNewInterstitial() {
        interStitialAd.loadAd(new AdRequest.Builder().build());
        interStitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The reload comes before the callback; the listener must be non-null here, which
                // rules out instances built with a null listener for anything but banners.
                loadNewInterstitial();
                listener.onAdmobInterstitialSeen();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ad_failure", "Admob interstitial failed: " + loadAdError.getMessage());
            }
        });
    }

    public boolean showRewarded(final Activity activity, final int position) {
        // A false result lets AdManager try Tapsell instead.
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    rewardGranted = true;
                }

                @Override
                public void onRewardedAdClosed() {
                    // The closing activity is reused as the context for the next rewarded ad.
                    loadRewarded(activity);
                    // A user who closes the ad before earning the reward gets no callback, and the
                    // reset clears the flag for the next show.
                    if (rewardGranted)
                        listener.onAdmobRewardAdSeen(position);
                    rewardGranted = false;
                }
            };
            rewardedAd.show(activity, adCallback);
            return true;
        }
        return false;
    }

    public boolean showInterstitial() {
        if (interStitialAd.isLoaded()) {
            interStitialAd.show();
            return true;
        }
        return false;
    }

    /**
     * Reports the outcome through bannerResultListener, true on load and false on failure, and
     * AdManager uses that result to decide whether to fall back to Tapsell.
     */
    public void loadBanner(AdView banner, final AdManager.BannerResultListener bannerResultListener) {
        banner.setVisibility(View.VISIBLE);
        banner.loadAd(new AdRequest.Builder().build());
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerResultListener.onResult(true);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bannerResultListener.onResult(false);
                Log.i("ad_failure", "Admob banner failed: " + loadAdError.getMessage());
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    public interface AdmobListener{
        void onAdmobInterstitialSeen();
        /**
         * callbackCode receives the position that was passed to showRewarded.
         */
        void onAdmobRewardAdSeen(int callbackCode);
    }
}
