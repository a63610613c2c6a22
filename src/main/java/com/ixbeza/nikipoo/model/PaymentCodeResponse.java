/*
 * Holds one paymentId as a long, exposed through its getter only.
 */
package com.ixbeza.nikipoo.model;

public class PaymentCodeResponse {
    private long paymentId;

    public long getPaymentId() {
        return paymentId;
    }
}
