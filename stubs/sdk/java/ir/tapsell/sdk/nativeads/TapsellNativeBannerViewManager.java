// Stand-in for Tapsell's TapsellNativeBannerViewManager (ir.tapsell.sdk.nativeads): holds the templates inflated into the parent view.
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TapsellNativeBannerViewManager {
    private final View contentView;

    TapsellNativeBannerViewManager(Context context, ViewGroup parent, int contentTemplate, int appInstallationTemplate) {
        // Both templates go into the parent hidden; the placeholder ad is a content ad, so only
        // the content template is ever shown.
        contentView = inflateHidden(context, parent, contentTemplate);
        inflateHidden(context, parent, appInstallationTemplate);
    }

    private static View inflateHidden(Context context, ViewGroup parent, int layoutRes) {
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        view.setVisibility(View.GONE);
        parent.addView(view);
        return view;
    }

    void showContentAd() {
        contentView.setVisibility(View.VISIBLE);
    }
}
