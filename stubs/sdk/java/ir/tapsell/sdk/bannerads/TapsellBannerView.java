// Stand-in for Tapsell's TapsellBannerView (ir.tapsell.sdk.bannerads): a grey box with the word "Ad".
package ir.tapsell.sdk.bannerads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class TapsellBannerView extends TextView {
    private TapsellBannerViewEventListener eventListener;

    public TapsellBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setEventListener(TapsellBannerViewEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Ignores zoneId and bannerType and always fills, unlike the real banner, which fetches a
     * zone's ad and can fail.
     */
    public void loadAd(Context context, String zoneId, TapsellBannerType bannerType) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.LTGRAY);
                setText("Ad");
                if (eventListener != null)
                    eventListener.onRequestFilled();
            }
        });
    }
}
