// Stand-in for Tapsell's TapsellNativeBannerManager (ir.tapsell.sdk.nativeads): placeholder native banners shown in the given templates.
package ir.tapsell.sdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.UUID;

import ir.tapsell.sdk.AdRequestCallback;

public class TapsellNativeBannerManager {

    /**
     * Any zone gets one fresh id and no failure; the real SDK fetches the zone's ads.
     */
    public static void getAd(Activity activity, String zoneId, final AdRequestCallback callback) {
        final String adId = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(new String[]{adId});
            }
        });
    }

    /**
     * Shows the template empty; the real bind fills it with the ad.
     */
    public static void bindAd(Activity activity, TapsellNativeBannerViewManager viewManager, String zoneId, String adId) {
        viewManager.showContentAd();
    }

    public static class Builder {
        private ViewGroup parentView;
        private int contentTemplate, appInstallationTemplate;

        public Builder setParentView(ViewGroup parentView) {
            this.parentView = parentView;
            return this;
        }

        public Builder setContentViewTemplate(int layoutRes) {
            contentTemplate = layoutRes;
            return this;
        }

        public Builder setAppInstallationViewTemplate(int layoutRes) {
            appInstallationTemplate = layoutRes;
            return this;
        }

        public TapsellNativeBannerViewManager inflateTemplate(Context context) {
            return new TapsellNativeBannerViewManager(context, parentView, contentTemplate, appInstallationTemplate);
        }
    }
}
