/*
 * Declares no fields, so parsed input leaves nothing in it.
 */
package com.ixbeza.nikipoo.modelnew;

public class CheckoutResponse {
}
