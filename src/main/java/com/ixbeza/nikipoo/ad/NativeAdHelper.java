/*
 * Loads one unified native ad through Google Mobile Ads and passes it to a NativeAdListener for
 * display. The request starts only from the initialization completion callback, so loading always
 * waits for the SDK to finish initializing. A failed load is only logged, there is no retry, and
 * the listener hears nothing in that case.
 */
package com.ixbeza.nikipoo.ad;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ixbeza.nikipoo.ad.nativetemplates.TemplateView;

/**
 * NativeAdHelper provides native ad behaviours
 */
public class NativeAdHelper {
    private Activity activity;
    private NativeAdListener listener;
    private AdLoader adLoader;
    TemplateView template;
    public NativeAdHelper(Activity activity, NativeAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Init the admob module and start loading the ad
     */
    public void initAndLoad() {

        // MobileAds is initialized here as well as in AdmobHelper.initService, so this class can
        // run on its own.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadAd();
            }
        });
    }

    private void loadAd() {
        // Unlike the other helpers, the ad unit is a literal and not a string resource.
        adLoader = new AdLoader.Builder(activity, "ca-app-pub-3940256099942544/2247696110")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        Log.i("admob_native" , "ad loaded: ");
                        // The listener must be non-null, or this callback throws
                        // NullPointerException.
                        listener.onUnifiedNative(nativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.i("admob_native" , "onAdFailedToLoad: "+adError.getMessage());
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public interface NativeAdListener{
        void onUnifiedNative(UnifiedNativeAd nativeAd);
    }
}
