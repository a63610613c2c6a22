/*
 * Wraps a list of Customer, which is null while the field is unset.
 */
package com.ixbeza.nikipoo.modelnew;

import java.util.ArrayList;

public class CustomersResponse {
    private ArrayList<Customer> customers;

    public ArrayList<Customer> getCustomers() {
        return customers;
    }
}
