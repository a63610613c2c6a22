/*
 * Shows ads from two networks, trying AdMob first and falling back to Tapsell, for rewarded,
 * interstitial and banner ads. setupAd must run before showRewardAd or showInterstitial, because
 * it creates both helpers and starts their first requests, and the show methods use those helpers
 * directly. For rewarded ads, the caller's position travels through the helpers and comes back in
 * the listener callback once a reward is earned. Banner loads are posted 200 ms later, and they
 * switch to Tapsell only when AdMob reports a failed load.
 */
package com.ixbeza.nikipoo.ad;

import android.app.Activity;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import ir.tapsell.sdk.bannerads.TapsellBannerView;

public class AdManager {
    private Activity activity;
    private AdmobHelper.AdmobListener admobListener;
    private TapsellHelper.TapsellListener tapsellListener;
    AdmobHelper admobHelper;
    TapsellHelper tapsellHelper;

    /**
     * Only stores references; no ad is requested until setupAd is called.
     */
    public AdManager(Activity activity, AdmobHelper.AdmobListener admobListener, TapsellHelper.TapsellListener tapsellListener) {
        this.activity = activity;
        this.admobListener = admobListener;
        this.tapsellListener = tapsellListener;
    }

    public void setupAd(){
        setupAdmob();
        setupTapsell();
    }

    private void setupAdmob() {
        admobHelper = new AdmobHelper(admobListener);
        admobHelper.requestAds(activity);
    }

    private void setupTapsell() {
        tapsellHelper = new TapsellHelper(tapsellListener);
        // The cast requires the activity given to the constructor to be an AppCompatActivity, or
        // this throws ClassCastException.
        tapsellHelper.requestAds((AppCompatActivity) activity);
    }

    /**
     * Tapsell is tried only when AdMob has no loaded rewarded ad; true means one of the helpers
     * reported a show, for example showRewardAd(3) ends in onAdmobRewardAdSeen(3) or
     * onTapsellRewardedSeen(3).
     */
    public boolean showRewardAd(final int position) {
        if (admobHelper.showRewarded(activity, position))
            return true;
        if (tapsellHelper.showRewarded(activity, position))
            return true;
        return false;
    }

    public void showInterstitial() {
        if (!admobHelper.showInterstitial())
            tapsellHelper.showInterstitial(activity);
    }

    public void showBanner(final AdView admobBanner, final TapsellBannerView tapsellBanner) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                admobHelper.loadBanner(admobBanner, new BannerResultListener() {
                    @Override
                    public void onResult(boolean success) {
                        // A null tapsellBanner means a failed AdMob load leaves no banner at all.
                        if (!success && tapsellBanner != null)
                            tapsellHelper.loadBanner(tapsellBanner);
                    }
                });
            }
        }, 200);
    }

    /**
     * Works without setupAd by building throwaway helpers with null listeners; this is possible
     * because neither helper's loadBanner touches its listener.
     */
    public static void showBannerStatic(final AdView admobBanner, final TapsellBannerView tapsellBanner) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new AdmobHelper(null).loadBanner(admobBanner, new BannerResultListener() {
                    @Override
                    public void onResult(boolean success) {
                        if (!success && tapsellBanner != null)
                            new TapsellHelper(null).loadBanner(tapsellBanner);
                    }
                });
            }
        }, 200);
    }

    public interface BannerResultListener{
        void onResult(boolean success);
    }
}
