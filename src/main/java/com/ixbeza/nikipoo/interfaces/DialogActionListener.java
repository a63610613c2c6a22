/*
 * Two-way dialog callback, with one method for confirming and one for dismissing.
 */
package com.ixbeza.nikipoo.interfaces;

public interface DialogActionListener {
    void onConfirm();

    void onDismiss();
}
