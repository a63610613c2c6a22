/*
 * Holds one int amount, readable but never set in this class.
 */
package com.ixbeza.nikipoo.modelnew;

public class CheckoutResponseDigital {
    private int amount;

    public int getAmount() {
        return amount;
    }
}
