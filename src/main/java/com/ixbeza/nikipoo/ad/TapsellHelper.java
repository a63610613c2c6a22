/*
 * Wraps the Tapsell SDK for full-screen ads from a single zone, standard banners, native banners
 * and native video ads. requestAds stores the id of an available ad in adId, and both
 * showInterstitial and showRewarded show from that same id, so whichever runs first uses up the
 * cached ad. When a shown ad closes, adId is cleared and a new request starts. rewardGranted
 * carries the reward result from onRewarded to onClosed. The native and banner loaders work
 * independently and hand nothing back to their callers.
 */
package com.ixbeza.nikipoo.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbeza.nikipoo.MyApplication;
import com.ixbeza.nikipoo.R;

import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellShowOptions;
import ir.tapsell.sdk.bannerads.TapsellBannerType;
import ir.tapsell.sdk.bannerads.TapsellBannerView;
import ir.tapsell.sdk.bannerads.TapsellBannerViewEventListener;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;
import ir.tapsell.sdk.nativeads.TapsellNativeVideoAd;
import ir.tapsell.sdk.nativeads.TapsellNativeVideoAdLoadListener;
import ir.tapsell.sdk.nativeads.TapsellNativeVideoAdLoader;

public class TapsellHelper {
    private TapsellListener tapsellListener;
    boolean rewardGranted = false;
    /**
     * Stays null until onAdAvailable fires, and becomes null again after each shown ad closes.
     */
    private String adId;

    public TapsellHelper(TapsellListener tapsellListener) {
        this.tapsellListener = tapsellListener;
    }

    /**
     * Initializes the SDK at application level with a key from resources; it has to run before any
     * request.
     */
    public static void initService(MyApplication application) {
        Tapsell.initialize(application, application.getString(R.string.tapsell_init));
    }

    public void requestAds(AppCompatActivity activity) {
        requestAd(activity);
    }

    private void requestAd(Context context) {
        TapsellAdRequestOptions options = new TapsellAdRequestOptions();
        options.setCacheType(TapsellAdRequestOptions.CACHE_TYPE_CACHED);
        // The result arrives asynchronously, so a show called right after requestAds can still
        // find adId null.
        Tapsell.requestAd(context, context.getString(R.string.tapsell_zone_id), options, new TapsellAdRequestListener() {
            @Override
            public void onAdAvailable(String adId) {
                TapsellHelper.this.adId = adId;
            }

            @Override
            public void onError(String message) {
                // The error is only logged, adId keeps its current value and nothing retries until
                // the next close.
                Log.i("ad_failure", "Tapsell zone failed: " + message);
            }
        });
    }

    /**
     * showAd is called even when adId is null; the returned value only tells whether an id was
     * cached when showAd was called.
     */
    public boolean showInterstitial(final Activity activity) {
        Tapsell.showAd(activity, activity.getString(R.string.tapsell_zone_id), adId, new TapsellShowOptions(), new TapsellAdShowListener() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onRewarded(boolean completed) {
                // The interstitial listener fires on onRewarded whatever the value of completed.
                tapsellListener.onTapsellInterstitialSeen();
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onClosed() {
                adId = null;
                requestAd(activity);
            }
        });
        // For example, before any onAdAvailable this returns false, and AdManager ignores that
        // result for interstitials.
        return adId != null;
    }

    /**
     * Shows from the same zone and ad id as showInterstitial; a false return makes
     * AdManager.showRewardAd return false.
     */
    public boolean showRewarded(final Activity activity, final int position) {
        Tapsell.showAd(activity, activity.getString(R.string.tapsell_zone_id), adId, new TapsellShowOptions(), new TapsellAdShowListener() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onRewarded(boolean completed) {
                // Only a completed view sets the flag to true, so a skipped ad produces no reward
                // callback when it closes.
                rewardGranted = completed;
                Log.i("tapsell_reward", "onRewarded: "+rewardGranted);
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onClosed() {
                // The id is cleared before a new request so that a later show cannot reuse the ad
                // that was just shown.
                adId = null;
                requestAd(activity);
                // The position given to this call, for example 3, comes back as
                // onTapsellRewardedSeen(3).
                if (rewardGranted)
                    tapsellListener.onTapsellRewardedSeen(position);
                rewardGranted = false;
                Log.i("tapsell_reward", "onClosed: "+rewardGranted);
            }
        });
        return adId != null;
    }

    public void loadBanner(TapsellBannerView banner) {
        banner.setVisibility(View.VISIBLE);
        // Resources are looked up through the banner's own context, and the size is fixed at
        // 320x50.
        banner.loadAd(banner.getContext(), banner.getContext().getString(R.string.tapsell_banner_id), TapsellBannerType.BANNER_320x50);
        // Every event is only logged, so the caller gets no result and there is no further
        // fallback after Tapsell.
        banner.setEventListener(new TapsellBannerViewEventListener() {
            @Override
            public void onHideBannerView() {
            }

            @Override
            public void onNoAdAvailable() {
                Log.i("ad_failure", "Tapsell banner failed: No ad available");
            }

            @Override
            public void onNoNetwork() {
                Log.i("ad_failure", "Tapsell banner failed: No network");
            }

            @Override
            public void onError(String error) {
                Log.i("ad_failure", "Tapsell banner failed: " + error);
            }

            @Override
            public void onRequestFilled() {
                Log.i("ad_failure", "Tapsell banner failed: Request failed");
            }
        });
    }


    /**
     * Inflates both native templates into parentView before the request; the parent view's context
     * must be an Activity, or the cast throws.
     */
    public void loadNative(ViewGroup parentView) {
        TapsellNativeBannerViewManager nativeBannerViewManager = new TapsellNativeBannerManager.Builder()
                .setParentView(parentView)
                .setContentViewTemplate(R.layout.tapsell_content_banner_ad_template)
                .setAppInstallationViewTemplate(R.layout.tapsell_app_installation_banner_ad_template)
                .inflateTemplate(parentView.getContext());
        requestNativeAd((Activity) parentView.getContext(), nativeBannerViewManager);
    }

    private void requestNativeAd(final Activity activity, final TapsellNativeBannerViewManager nativeBannerViewManager) {
        TapsellNativeBannerManager.getAd(activity, activity.getString(R.string.tapsell_native), new AdRequestCallback() {
            @Override
            public void onResponse(String[] zoneIds) {
                Log.i("native_video" , "tapsell: onResponse: ");
                // Only the first zone id in the response is bound into the inflated templates.
                TapsellNativeBannerManager.bindAd(activity, nativeBannerViewManager, activity.getString(R.string.tapsell_native), zoneIds[0]);
            }

            @Override
            public void onFailed(String message) {
                Log.i("native_video" , "tapsell: onFailed: "+message);
            }
        });
    }

    public void loadNativeVideoAd(final FrameLayout adContainer) {
        // The video does not start automatically, plays with sound and offers a fullscreen button
        // but no mute button.
        final TapsellNativeVideoAdLoader.Builder builder = new TapsellNativeVideoAdLoader.Builder()
                .setContentViewTemplate(R.layout.tapsell_content_video_ad_template)
                .setAutoStartVideoOnScreenEnabled(false)
                .setFullscreenBtnEnabled(true)
                .setMuteVideoBtnEnabled(false)
                .setMuteVideo(false);
        builder.loadAd(adContainer.getContext(), adContainer.getContext().getString(R.string.tapsell_native), new TapsellNativeVideoAdLoadListener() {

            @Override
            public void onRequestFilled(TapsellNativeVideoAd tapsellNativeVideoAd) {
                // The ad is added to the container only when the request is filled; no-ad, error
                // and no-network results leave the container unchanged.
                tapsellNativeVideoAd.addToParentView(adContainer);
            }

            @Override
            public void onNoAdAvailable() {

            }

            @Override
            public void onError(String s) {

            }

            @Override
            public void onNoNetwork() {

            }
        });
    }

    public interface TapsellListener{
        void onTapsellInterstitialSeen();
        /**
         * callbackCode receives the position that was passed to showRewarded.
         */
        void onTapsellRewardedSeen(int callbackCode);
    }
}
