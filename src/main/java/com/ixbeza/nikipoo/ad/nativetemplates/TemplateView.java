/*
 * Builds a fixed vertical stack of headline, body and call-to-action button in code, then fills
 * it. setStyles applies the colours and setNativeAd copies the ad's three texts; the two calls are
 * independent and may come in either order.
 */
package com.ixbeza.nikipoo.ad.nativetemplates;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows a native ad: its headline, body and call to action, one under the other.
 */
public class TemplateView extends FrameLayout {

    private TextView tvHeadline, tvBody;
    private Button btnCallToAction;

    /**
     * This is the only constructor, so the view must be inflated from a layout or created with an
     * explicit AttributeSet.
     */
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        tvHeadline = new TextView(context);
        // Keeps the current typeface family and only adds bold to it.
        tvHeadline.setTypeface(tvHeadline.getTypeface(), Typeface.BOLD);
        tvBody = new TextView(context);
        btnCallToAction = new Button(context);
        container.addView(tvHeadline);
        container.addView(tvBody);
        container.addView(btnCallToAction);
        addView(container);
    }

    public void setStyles(NativeTemplateStyle styles) {
        setBackgroundColor(styles.backgroundColor);
        // Only the two text views get the text colour; the button keeps its default look.
        tvHeadline.setTextColor(styles.textColor);
        tvBody.setTextColor(styles.textColor);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        tvHeadline.setText(nativeAd.getHeadline());
        // A null text from the ad shows as empty text rather than failing.
        tvBody.setText(nativeAd.getBody());
        btnCallToAction.setText(nativeAd.getCallToAction());
    }
}
