package com.ixbeza.nikipoo.presenter;

/**
 * Callback from APIMethods to the screen that made a request. status is APIMethods.SUCCESS (1) or
 * ERROR (0); data holds the payload, if any.
 */
public interface ToView {
    void updateView(int requestCode, int status, Object... data);
}
