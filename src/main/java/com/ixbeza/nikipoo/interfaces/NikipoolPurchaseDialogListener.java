/*
 * Two argument-less void callbacks that any implementing class must provide.
 */
package com.ixbeza.nikipoo.interfaces;

public interface NikipoolPurchaseDialogListener {
    public void onPurchaseNikipoolPackage();
    public void onContentRewarded();
}
