// Stand-in for AdMob's banner AdView (com.google.android.gms.ads): a grey box with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unlike AdMob's AdView, which is a ViewGroup, this is a TextView, and loadAd ignores the request
 * and always succeeds.
 */
public class AdView extends TextView {
    private AdListener adListener = new AdListener();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.LTGRAY);
                setText("Ad");
                adListener.onAdLoaded();
            }
        });
    }
}
