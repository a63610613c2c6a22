/*
 * Single-method callback contract through which an implementer receives one integer code.
 */
package com.ixbeza.nikipoo.interfaces;

public interface AdListenerDialog {
    void onAdSeen(int code);
}
