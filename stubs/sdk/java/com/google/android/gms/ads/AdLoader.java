// Stand-in for AdMob's AdLoader (com.google.android.gms.ads): loads a placeholder native ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    /**
     * The request is ignored and no network is used: each call hands the listener the same fixed
     * texts on the main thread and never fails.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd() {
                    @Override
                    public String getHeadline() {
                        return "Ad";
                    }

                    @Override
                    public String getBody() {
                        return "Placeholder ad";
                    }

                    @Override
                    public String getCallToAction() {
                        return "Open";
                    }
                });
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;

        /**
         * The context and ad unit id are ignored.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            // The placeholder ad always loads, so there is no failure to report.
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener);
        }
    }
}
