/*
 * Three-way dialog callback: yes, no, and a separate dismissal notice.
 */
package com.ixbeza.nikipoo.interfaces;

public interface DialogActionListener2 {
    void onYes();

    void onNo();

    void onDismiss();
}
