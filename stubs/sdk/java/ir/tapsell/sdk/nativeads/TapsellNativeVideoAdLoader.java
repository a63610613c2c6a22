// Stand-in for Tapsell's TapsellNativeVideoAdLoader (ir.tapsell.sdk.nativeads): loads a placeholder native video ad.
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TapsellNativeVideoAdLoader {

    public static class Builder {
        private int template;

        public Builder setContentViewTemplate(int layoutRes) {
            template = layoutRes;
            return this;
        }

        // The placeholder ad plays no video, so the video options below have nothing to act on.
        public Builder setAutoStartVideoOnScreenEnabled(boolean enabled) {
            return this;
        }

        public Builder setFullscreenBtnEnabled(boolean enabled) {
            return this;
        }

        public Builder setMuteVideoBtnEnabled(boolean enabled) {
            return this;
        }

        public Builder setMuteVideo(boolean mute) {
            return this;
        }

        public void loadAd(Context context, String zoneId, final TapsellNativeVideoAdLoadListener listener) {
            final TapsellNativeVideoAd ad = new TapsellNativeVideoAd(template);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestFilled(ad);
                }
            });
        }
    }
}
