package com.ixbeza.nikipoo.utils;

import android.content.Context;

import com.ixbeza.nikipoo.R;

/**
 * The text shown to the user when a request fails.
 */
public class Error {

    /**
     * Says whether the device is offline or the request failed. Every caller passes a null message.
     */
    public static String getText(Context context, String message) {
        return context.getString(Utils.isOnline(context) ? R.string.error : R.string.connecttointernet);
    }
}
