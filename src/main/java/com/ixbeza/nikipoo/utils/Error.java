package com.ixbeza.nikipoo.utils;

import android.content.Context;

/**
 * The text shown to the user when a request fails.
 */
public class Error {

    /**
     * A message from the server is shown as it is. Without one, the text says whether the device
     * is offline or the request failed.
     */
    public static String getText(Context context, String message) {
        if (Utils.hasValue(message))
            return message;
        if (!Utils.isOnline(context))
            return "لطفا به اینترنت متصل شوید";
        return "خطایی رخ داد، دوباره تلاش کنید";
    }
}
