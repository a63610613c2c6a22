/*
 * Holds one int orderId, exposed only through its getter.
 */
package com.ixbeza.nikipoo.modelnew;

public class ConfirmOrderResponse {
    private int orderId;

    public int getOrderId() {
        return orderId;
    }
}
