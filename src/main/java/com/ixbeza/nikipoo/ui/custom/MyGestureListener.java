package com.ixbeza.nikipoo.ui.custom;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns touches into a tap, a swipe up or a swipe down.
 */
public abstract class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

    public abstract void onClick();

    public abstract void onSwipeUp();

    public abstract void onSwipeDown();

    @Override
    public boolean onDown(MotionEvent e) {
        // Without true here the detector sees no later events of the gesture.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        onClick();
        return true;
    }

    /**
     * Only a fling that moves more vertically than horizontally counts.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null)
            return false;
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dy) <= Math.abs(dx))
            return false;
        if (dy < 0)
            onSwipeUp();
        else
            onSwipeDown();
        return true;
    }
}
