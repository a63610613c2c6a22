// Stand-in for Tapsell's TapsellNativeVideoAd (ir.tapsell.sdk.nativeads): a placeholder shown in the video template.
package ir.tapsell.sdk.nativeads;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class TapsellNativeVideoAd {
    private final int template;

    TapsellNativeVideoAd(int template) {
        this.template = template;
    }

    public void addToParentView(ViewGroup parentView) {
        parentView.addView(LayoutInflater.from(parentView.getContext()).inflate(template, parentView, false));
    }
}
