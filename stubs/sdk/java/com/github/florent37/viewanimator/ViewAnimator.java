// Stand-in for ViewAnimator (com.github.florent37.viewanimator): bounces views up and down on translationY.
package com.github.florent37.viewanimator;

import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimator {
    private final View[] views;
    /** translationY keyframes in dp, set by the chosen animation. */
    private float[] keyframes;
    private int repeatCount;
    private long duration = 1000;

    private ViewAnimator(View[] views) {
        this.views = views;
    }

    public static ViewAnimator animate(View... views) {
        return new ViewAnimator(views);
    }

    public ViewAnimator bounce() {
        keyframes = new float[]{0, 0, -30, 0, -15, 0, 0};
        return this;
    }

    public ViewAnimator repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator start() {
        for (View view : views) {
            // Bounce is the only animation this stub offers, and if it was not chosen, start
            // leaves every view still.
            if (keyframes == null)
                break;
            float[] values = new float[keyframes.length];
            for (int i = 0; i < values.length; i++)
                values[i] = keyframes[i] * view.getResources().getDisplayMetrics().density;
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, values);
            animator.setRepeatCount(repeatCount);
            animator.setDuration(duration);
            animator.start();
        }
        return this;
    }
}
