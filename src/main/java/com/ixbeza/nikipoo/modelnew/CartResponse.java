/*
 * Wraps a list of CartItem; the list stays null when it is never set.
 */
package com.ixbeza.nikipoo.modelnew;

import java.util.ArrayList;

public class CartResponse {
    private ArrayList<CartItem> items;

    public ArrayList<CartItem> getItems() {
        return items;
    }
}
