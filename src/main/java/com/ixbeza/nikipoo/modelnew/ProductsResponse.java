/*
 * Holds a list of products, exposed only through its getter.
 */
package com.ixbeza.nikipoo.modelnew;

import java.util.ArrayList;

public class ProductsResponse {
    private ArrayList<Product> products;

    public ArrayList<Product> getProducts() {
        return products;
    }
}
