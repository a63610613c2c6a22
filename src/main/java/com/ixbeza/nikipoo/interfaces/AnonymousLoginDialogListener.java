/*
 * Callback contract of two argument-less void methods that an implementer must supply.
 */
package com.ixbeza.nikipoo.interfaces;

public interface AnonymousLoginDialogListener {
    public void onAnonymousLoginDone();
    public void onPhoneLogin();
}
