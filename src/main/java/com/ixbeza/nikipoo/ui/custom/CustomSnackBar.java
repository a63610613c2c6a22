package com.ixbeza.nikipoo.ui.custom;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbar shortcuts. duration is a Snackbar length (LENGTH_SHORT, LENGTH_LONG) or milliseconds.
 */
public class CustomSnackBar {

    public static void showMsg(Activity activity, String msg, int duration) {
        showMsg(activity.findViewById(android.R.id.content), msg, duration);
    }

    public static void showMsg(View view, String msg, int duration) {
        make(view, msg, duration).show();
    }

    /**
     * The action button opens what the message is about.
     */
    public static void showMsg(View view, String msg, int duration, View.OnClickListener action) {
        make(view, msg, duration).setAction("مشاهده", action).show();
    }

    private static Snackbar make(View view, String msg, int duration) {
        Snackbar snackbar = Snackbar.make(view, msg, duration);
        snackbar.getView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        return snackbar;
    }
}
