package com.ixbeza.nikipoo.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class SAnimation {

    /**
     * Fades the view out and in again until the view is removed or its animation cleared.
     */
    public static void blink(View view) {
        Animation animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }
}
